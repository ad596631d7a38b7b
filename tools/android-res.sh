#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar-files/{main,test},
# merges their classes into target/aar-classes and target/aar-test-classes, and runs
# Debian's aapt (v1) to write R.java files (target/generated-sources/aapt) and the
# resource APK (target/resources.ap_) that Robolectric's binary resource mode loads.
# Usage: android-res.sh <basedir> <build dir> <app package> <extra R packages, ':'-separated>
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; EXTRA_PKGS=$4
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

unpack() { # $1 = dir of .aar files, $2 = dir for unpacked AARs, $3 = merged classes dir
  local stamp; stamp=$(cd "$1" 2>/dev/null && cksum -- *.aar 2>/dev/null || true)
  if [ -f "$2/.stamp" ] && [ "$stamp" = "$(cat "$2/.stamp")" ]; then return 0; fi
  rm -rf "$2" "$3"; mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    local dest; dest="$2/$(basename "$aar" .aar)"
    mkdir -p "$dest"
    unzip -q -o "$aar" -d "$dest"
    # aapt v1 does not know the <id name=".."/> shorthand: rewrite it as <item type="id" name=".."/>
    if [ -d "$dest/res" ]; then
      { grep -rlZ --include='*.xml' '<id ' "$dest/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
    for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
  echo "$stamp" > "$2/.stamp"
}

unpack "$OUT/aar-files/main" "$OUT/aar/main" "$OUT/aar-classes"
unpack "$OUT/aar-files/test" "$OUT/aar/test" "$OUT/aar-test-classes"

# -S: the app's res first (it wins), then each AAR's res as an overlay (--auto-add-overlay)
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=$EXTRA_PKGS
for dir in "$OUT"/aar/main/*/; do
  if [ -d "${dir}res" ]; then RES_ARGS+=(-S "${dir}res"); fi
  # each library whose R.txt is not empty gets its own copy of R
  if [ -s "${dir}R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)"
  fi
done
ASSET_ARGS=()
if [ -d "$BASE/src/main/assets" ]; then ASSET_ARGS=(-A "$BASE/src/main/assets"); fi

INCLUDES=(-I "$FRAMEWORK")

GEN=$OUT/generated-sources/aapt; mkdir -p "$OUT/generated-sources"
TMP=$OUT/aapt-tmp
rm -rf "$TMP"; mkdir -p "$TMP"
( if [ -n "${AAPT_VERBOSE:-}" ]; then set -x; fi
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${INCLUDES[@]}" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --custom-package "$APP_PKG" --extra-packages "${PKGS#:}" \
  -J "$TMP" -F "$OUT/resources.ap_" \
  )
# a Manifest.java that the project keeps in its own sources is compiled from there, not twice
( cd "$TMP" && find . -name Manifest.java ) | while read -r m; do
  if [ -f "$BASE/src/main/java/$m" ]; then rm "$TMP/$m"; fi
done
# keep the old R.java files (and their timestamps) when nothing changed: no needless recompiles
if ! diff -rq "$TMP" "$GEN" >/dev/null 2>&1; then rm -rf "$GEN"; mv "$TMP" "$GEN"; else rm -rf "$TMP"; fi
