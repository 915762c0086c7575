#!/bin/sh
# Unpacks the support library's AARs (copied to target/aars by maven-dependency-plugin) and runs
# Debian's aapt once over the app's and the AARs' resources: R.java for every package and the
# resource package that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -e
T=target
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=""
PKGS=""
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  case "$d" in
    */androidx.test*) dest="$T/test-classes" ;;
    *) dest="$T/classes"
       [ -d "$d/res" ] && RES="$RES -S $d/res"
       PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)" ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --extra-packages "${PKGS#:}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
