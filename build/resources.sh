#!/usr/bin/env bash
# Compiles the app's res/ and every AAR's res/ with Debian's aapt2 into target/app.ap_ (the resource
# apk Robolectric loads) and R.java for the app and each AAR package, and puts each AAR's classes
# where javac, kotlinc and surefire see them. Run by the Maven build (generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aapt $T/generated-sources/r
mkdir -p $T/aapt $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
packages=()
zips=()
for file in $T/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aars/$name/
  [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }
  # androidx.test:monitor comes with Robolectric: its classes belong to the tests only.
  dest=$T/classes
  case "$name" in monitor-*) dest=$T/test-classes ;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $dest
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    aapt2 compile --dir "$aar"res -o $T/aapt/$name.zip
    zips+=(-R $T/aapt/$name.zip)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
  fi
done
# A Java stand-in in stubs/ takes the place of a served class of the same name (the Play-services
# ones): drop the served class and its nested classes, so that only the stand-in's, compiled later, stand.
find stubs -name '*.java' | while read -r f; do
  c=$T/classes/${f#stubs/}; c=${c%.java}; rm -f "$c.class" "$c"\$*.class
done
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o $T/app.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay --extra-packages "$extra" \
  --stable-ids build/stable-ids.txt "${zips[@]}" -R $T/aapt/app.zip
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=it.solnolia.webus
PROPS
