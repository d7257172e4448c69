/*
 * Stores values in the private preferences file "galbevio", which every method here opens by name.
 * Objects go in as Java-serialized bytes encoded to a string with Base64Codec and come back by
 * decoding and deserializing. Primitive wrappers are stored natively, and the method used is
 * picked from the value's simple class name. A getter returns a value only when the key was
 * written with the matching putter, since the two paths store different formats.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences存取数据工具类：存取任意数据类型以及任意对象（对象要实现Serializable）
 *
 */
public class SpObjectStore {

    /**
     * Only putPrimitive assigns these shared fields; the other methods use locals, so the fields
     * reflect the last primitive write.
     */
    public static SharedPreferences prefs;
    public static Editor editor;

    /**
     * For serializing objects
     */

    public static void putObject(Context context, String key, Object obj) {
        final SharedPreferences prefs = context.getSharedPreferences("galbevio", Context.MODE_PRIVATE);

        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // NotSerializableException is an IOException, so an object that cannot be serialized
            // jumps to the catch and leaves the key unchanged.
            String itemStr = new String(Base64Codec.encode(baos.toByteArray()));

            final Editor editor = prefs.edit();
            editor.putString(key, itemStr);
            // commit writes synchronously, so the value is on disk when this method returns.
            editor.commit();
        } catch (IOException e) {
            // Failures are only printed; the caller gets no signal that nothing was saved.
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For deserializing objects
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key) {
        // Stays null when the key is missing or when decoding or deserializing fails, so callers
        // cannot tell those cases apart.
        T stateInfo = null;
        SharedPreferences prefs = context.getSharedPreferences("galbevio",
                Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            String saveInfo = prefs.getString(key, null);
            byte[] data = Base64Codec.decode(saveInfo);

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked; a stored object of another type fails only where the
                // caller assigns it, with a ClassCastException.
                stateInfo = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stateInfo;
    }

    /**
     * for saving primitive data types
     */
    public static void putPrimitive(Context context, String key, Object obj) {
        // A null obj throws NullPointerException here. Types outside the five below, for example
        // Double, put nothing, but commit still runs.
        String type = obj.getClass().getSimpleName();
        prefs = context.getSharedPreferences("galbevio", Context.MODE_PRIVATE);
        editor = prefs.edit();

        if (("String").equals(type)) {
            editor.putString(key, (String) obj);
        } else if (("Integer").equals(type)) {
            editor.putInt(key, (Integer) obj);
        } else if (("Boolean").equals(type)) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (("Float").equals(type)) {
            editor.putFloat(key, (Float) obj);
        } else if (("Long").equals(type)) {
            editor.putLong(key, (Long) obj);
        }
        editor.commit();
    }

    /**
     * for getting primitive data types
     */
    public static Object getPrimitive(Context context, String key, Object obj) {
        // The default value also acts as the type tag. For example, getPrimitive(ctx, "count", 0)
        // resolves to Integer and returns getInt(key, 0), giving 0 when the key is absent.
        if (obj == null) {
            return null;
        }
        String type = obj.getClass().getSimpleName();
        SharedPreferences prefs = context.getSharedPreferences("galbevio", Context.MODE_PRIVATE);

        if (("String").equals(type)) {
            return prefs.getString(key, (String) obj);
        } else if (("Integer").equals(type)) {
            return prefs.getInt(key, (Integer) obj);
        } else if (("Boolean").equals(type)) {
            return prefs.getBoolean(key, (Boolean) obj);
        } else if (("Float").equals(type)) {
            return prefs.getFloat(key, (Float) obj);
        } else if (("Long").equals(type)) {
            return prefs.getLong(key, (Long) obj);
        }
        // Reached for any unsupported default type, the same result as a null default.
        return null;
    }

}
