package com.galbevio.kbdao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped holder for several server lookup tables. Each table is a list of display-text and
 * integer-value pairs, keyed by the JSON names in the annotations, and the class is Serializable
 * so it can go through Java serialization.
 */
public class TypeEnum implements Serializable {

   @SerializedName("favoriteOpType")
   public List<KeyValue> favoriteOpType;
   @SerializedName("paperType")
   public List<KeyValue> paperType;
   @SerializedName("answerRightFlag")
   public List<KeyValue> answerRightFlag;
   @SerializedName("courseTabType")
   public List<KeyValue> courseTabType;
   @SerializedName("paperSubmitType")
   public List<KeyValue> paperSubmitType;

   public static class KeyValue implements Serializable {
      @SerializedName("text")
      public String text;
      @SerializedName("value")
      public Integer value;

      @Override
      public String toString() {
         return "KeyValue{" +
            "text='" + text + '\'' +
            ", value=" + value +
            '}';
      }
   }

   @Override
   public String toString() {
      return "TypeEnum{" +
         "favoriteOpType=" + favoriteOpType +
         ", paperType=" + paperType +
         ", answerRightFlag=" + answerRightFlag +
         ", courseTabType=" + courseTabType +
         ", paperSubmitType=" + paperSubmitType +
         '}';
   }
}
