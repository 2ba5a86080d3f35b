#!/bin/sh
# Build step run by Maven: unpacks the AARs and their classes into target/classes, and makes R (for
# the app and each AAR package with its own R) and the resource apk that Robolectric loads.
set -e
cd target
mkdir -p classes gen
res= pkgs=
for f in aar/*.aar; do
  a=${f%.aar}
  mkdir -p "$a" && (cd "$a" && jar xf "../${f#aar/}")
  [ -f "$a/classes.jar" ] && (cd classes && jar xf "../$a/classes.jar")
  [ -d "$a/res" ] && res="$res -S $a/res"
  [ -s "$a/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml")"
done
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
