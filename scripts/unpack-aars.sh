#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied, since Maven puts
# none on a class path, and runs Debian's aapt over the app's and the AARs' resources to make R for
# the app and each library package, and a resource APK that holds the assets for Robolectric.
# Usage: unpack-aars.sh MAIN_AAR_DIR TEST_AAR_DIR TARGET_DIR
set -euo pipefail
main_aars=$1 test_aars=$2 target=$3
base=$(cd "$(dirname "$0")/.." && pwd)
out="$target/aar"
rm -rf "$out" && mkdir -p "$out" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

unpack() { # aar, classes dir
  local dir="$out/$(basename "$1" .aar)"
  mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  [[ -f $dir/classes.jar ]] && unzip -q -o "$dir/classes.jar" -d "$2"
  echo "$dir"
}

packages=() res=()
for aar in "$main_aars"/*.aar; do
  dir=$(unpack "$aar" "$target/classes")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  # A library's resources come after those of the libraries that use it: design before appcompat.
  case $dir in
    *design*) res=(-S "$dir/res" "${res[@]}") ;;
    *) [[ -d $dir/res ]] && res+=(-S "$dir/res") ;;
  esac
done
for aar in "$test_aars"/*.aar; do
  [[ -f $main_aars/$(basename "$aar") ]] || unpack "$aar" "$target/test-aar-classes" >/dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/app.apk"
