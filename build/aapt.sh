#!/usr/bin/env bash
# Build step: puts each AAR's classes on the class path, makes the R classes and the
# resource package with Debian's aapt, builds the native stand-in, and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  # aapt2's <id name=".."/> is <item type="id" name=".."/> to Debian's aapt
  [ -f "$d/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/' "$d/res/values/values.xml"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt wants an id declared before a layout names it: declare every id the AARs' layouts create
mkdir -p "$T/aar-ids/values"
{ echo '<resources>'; cat "$T"/aar/*/res/layout*/*.xml | grep -o '@+id/[A-Za-z0-9_]*' | sort -u \
  | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'; echo '</resources>'; } > "$T/aar-ids/values/ids.xml"
res+=(-S "$T/aar-ids")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --custom-package com.galbevio.kbdao.tiku --extra-packages "$extra" -F "$T/resources.ap_"
for c in stubs/native/*.c; do [ -f "$c" ] && gcc -shared -fPIC -o "$T/native/lib$(basename "$c" .c).so" "$c"; done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.galbevio.kbdao.tiku
CFG
