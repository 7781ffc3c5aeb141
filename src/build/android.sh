#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources (see pom.xml).
#  1. unzips every AAR that Maven resolved (lists written by dependency:build-classpath)
#     to target/android/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#     (test-only AARs into target/test-classes);
#  2. merges src/main/assets and the AARs' assets/ into target/android/assets;
#  3. runs aapt (v1) over src/main/res + every AAR's res/ and writes
#     target/generated-sources/aapt/**/R.java (app package + every AAR package whose classes use their R)
#     and target/android/resources.ap_ (the resource APK Robolectric loads, see test_config.properties).
# Needs: unzip, aapt, /usr/share/android-framework-res/framework-res.apk
#   (apt-get install -y unzip aapt android-framework-res)
set -eu   # no pipefail: "unzip -p | grep -q" below
base=${1:?basedir}; target=${2:?build directory}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
out=$target/android; gen=$target/generated-sources/aapt
mkdir -p "$out/aar" "$out/assets" "$gen" "$target/classes" "$target/test-classes"

res=(-S "$base/src/main/res"); pkgs=()
unpack() {  # <file with ':'-separated AAR paths> <where their classes go>
  local aars=() aar dir jar pkg
  IFS=: read -r -a aars < "$1" || true
  for aar in "${aars[@]}"; do
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir.tmp" && mv "$dir.tmp" "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
      done
    fi
    [ "$2" = "$target/classes" ] || continue            # test-only AARs: classes only
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -R "$dir/assets/." "$out/assets/"
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # an R class is needed for each library whose code refers to its own R
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -aq "${pkg//.//}/R\\$"; then pkgs+=("$pkg"); fi
  done
}
unpack "$out/aar-main.txt" "$target/classes"
unpack "$out/aar-test.txt" "$target/test-classes"
[ -d "$base/src/main/assets" ] && cp -R "$base/src/main/assets/." "$out/assets/"

# skip aapt (and so the recompile of R.java) when nothing it reads changed since the last run
inputs=("$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$out/aar-main.txt" "$0")
[ -d "$base/src/main/assets" ] && inputs+=("$base/src/main/assets")
if [ -f "$out/resources.ap_" ] && [ -n "$(find "$gen" -name R.java | head -1)" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$out/resources.ap_" | head -1)" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$gen" "$out/resources.ap_"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$out/assets" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
