#!/bin/sh
# Unpacks the AARs into target/, copies src/main/java less build/excluded.txt into target/src-in,
# and runs aapt over the app's and the libraries' resources (R classes and resources.ap_).
set -e
T="$1"; B=$(pwd)
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then mkdir -p "$d" && (cd "$d" && jar xf "$f"); fi
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
done
rm -rf "$T/src-in" && cp -r src/main/java "$T/src-in"
sed -e 's#^src/main/java/##' -e '/^#/d' -e '/^$/d' build/excluded.txt | (cd "$T/src-in" && xargs -r rm -f)
RES=""; PKGS=""
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zalridor.androidapp\n' \
  "$T/resources.ap_" "$B/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
