#!/bin/bash
# Called by maven-antrun-plugin in generate-sources.
#  1. unpack each AAR copied by dependency:copy-dependencies (target/aar/{main,test}/*.aar)
#     and explode its classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test)
#  2. aapt (v1, Debian) compiles src/main/res + all AAR res/ into
#       target/generated-sources/r/**/R.java  (app package + one R per AAR package with resources)
#       target/resources.ap_                   (binary resource apk that Robolectric loads)
#  3. write target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3
# Dagger skips generating a factory whose class already exists on kapt's class path, and kapt sees
# target/classes (it holds the AAR classes): drop stale app classes so every build starts clean.
rm -rf "$T/classes/${APP_PKG//.//}"
GEN=$T/generated-sources/r
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
FW_ATTRS=$T/framework-attrs.txt   # android:attr names known to the framework-res.apk given to aapt
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z0-9_]+' | sed 's#.*attr/##' | sort -u > "$FW_ATTRS"
stamp=$T/aar/.exploded
resargs=(); pkgs=()
for scope in main test; do
  [ "$scope" = main ] && out=$T/classes || out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
      [ -d "$d/res" ] && python3 "$BASE/tools/sanitize_res.py" "$FW_ATTRS" "$d/res"
    fi
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ] || [ ! -d "$out/androidx" ]; then
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$out"
      done
    fi
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  done
done
touch "$stamp"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${resargs[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android.sh: $(find "$GEN" -name R.java | wc -l) R.java files, resources.ap_ $(stat -c %s "$T/resources.ap_") bytes"
