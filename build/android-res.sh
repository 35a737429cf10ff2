#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and links the app's
# resources with theirs through Debian's aapt (R classes and the resource file Robolectric reads).
# Usage: android-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=()
for scope in main test; do
  classes=$target/classes
  [[ $scope == test ]] && classes=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [[ -e $aar ]] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    if [[ ! -d $dir ]]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -e $jar ]] && (cd "$classes" && jar xf "$jar")
      done
    fi
    if [[ $scope == main ]]; then
      [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.galnelix.labsfakecall.fakecallerid
PROPS
