#!/bin/sh
# Links src/main/res with the res of every unpacked AAR against the API 29 framework (Debian's
# android-framework-res) into the resource APK that Robolectric reads in binary mode. Every id of
# the committed R.java keeps its value (--stable-ids); the libraries' R classes are generated, the
# app's own R stays the committed one. Run by the pom: sh build/link-resources.sh <basedir>.
set -eu
base=$1
target=$base/target
out=$target/res
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out"
mkdir -p "$out/flat" "$out/r" "$target/test-classes/com/android/tools"

awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; id = $6; sub(/;/, "", id)
                           if (type == "style") gsub(/_/, ".", name)
                           print "org.prilelix.managedsettings:" type "/" name " = " id }' \
  "$base/src/main/java/org/prilelix/managedsettings/R.java" > "$out/stable-ids.txt"

overlays=""
packages=""
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  if [ -d "$aar/res" ]; then
    aapt2 compile --dir "$aar/res" -o "$out/flat/$name.zip"
    overlays="$overlays -R $out/flat/$name.zip"
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages="$packages${packages:+:}$package"
done
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$out/flat/app.zip"
  overlays="$overlays -R $out/flat/app.zip"
fi

# shellcheck disable=SC2086
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" $overlays \
  --auto-add-overlay --stable-ids "$out/stable-ids.txt" --non-final-ids \
  --java "$out/r" --extra-packages "$packages" -o "$out/resources.apk"
rm -f "$out/r/org/prilelix/managedsettings/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_custom_package=org.prilelix.managedsettings
PROPS
