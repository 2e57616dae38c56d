#!/usr/bin/env bash
# Unpacks the AAR dependencies and runs aapt: R.java for the app's packages and every AAR package,
# and the resource apk target/resources.ap_ that Robolectric loads.
# usage: android-res.sh TARGET_DIR EXTRA_PACKAGES(colon separated) MAIN_DIR
set -euo pipefail
TARGET=$1; EXTRA=$2; MAIN=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=$TARGET/aars
rm -rf "$AARS" "$TARGET/generated-sources/r"
mkdir -p "$AARS" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"

res_args=(-S "$MAIN/res")
asset_args=()
[ -d "$MAIN/assets" ] && asset_args+=(-A "$MAIN/assets")
packages=$EXTRA
n=0
unpack() { # list-file kind classes-dir
  local list=$1 kind=$2 classes=$3 aar dir
  [ -s "$list" ] || return 0
  while IFS= read -r -d ':' aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    dir=$AARS/$kind-$(printf %02d $n)-$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    if [ -d "$dir/libs" ]; then
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true; done
    fi
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
      fi
    fi
  done < <(cat "$list"; printf ':')
}
unpack "$TARGET/aar-main.txt" main "$TARGET/classes"
unpack "$TARGET/aar-test.txt" test "$TARGET/test-classes"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$packages" \
  -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_"
