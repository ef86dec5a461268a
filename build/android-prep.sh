#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath
# wrote target/aars-main.txt and target/aars-test.txt (':'-separated .aar paths in Maven's
# resolution order, transitive AARs included).
#
#  1. unzips every AAR into target/aars/mNNN_name (main) or tNNN_name (test-only)
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (AARs only on the test class path, e.g. androidx.test:monitor)
#     -> steps 1+2 are redone (with target/classes and target/test-classes wiped, so no stale
#        library classes survive) only when the AAR lists change
#  3. runs aapt v1 over src/main/res + every main AAR's res/ -> R.java for the app package and
#     for every AAR's manifest package (target/generated-sources/r) + target/resources.ap_
#
# usage: android-prep.sh BASEDIR BUILDDIR APP_PACKAGE MANIFEST
# needs: aapt, /usr/share/android-framework-res/framework-res.apk, unzip, md5sum
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3; MANIFEST=$4
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
AARS=$T/aars
GEN=$T/generated-sources/r
CLASSES=$T/classes
TEST_CLASSES=$T/test-classes

command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_list=$(split "$T/aars-main.txt")
test_list=$(split "$T/aars-test.txt")

# ---- 1+2: unpack (only when the AAR set changed) ---------------------------------------------
stamp_value=$(printf '%s\n--\n%s\n' "$main_list" "$test_list" | md5sum | cut -d' ' -f1)
stamp1=$CLASSES/.aar-unpack.stamp
stamp2=$TEST_CLASSES/.aar-unpack.stamp
if [ "$(cat "$stamp1" 2>/dev/null)" != "$stamp_value" ] || [ "$(cat "$stamp2" 2>/dev/null)" != "$stamp_value" ]; then
  rm -rf "$AARS" "$CLASSES" "$TEST_CLASSES"
  mkdir -p "$AARS" "$CLASSES" "$TEST_CLASSES"
  unpack() { # $1 = aar file, $2 = target dir name, $3 = classes destination
    local d="$AARS/$2"
    mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$3"
    done
    rm -rf "$3/META-INF/MANIFEST.MF" "$3/module-info.class" "$3/META-INF/versions"
  }
  i=0
  while read -r aar; do
    [ -n "$aar" ] || continue
    i=$((i + 1)); unpack "$aar" "$(printf m%03d "$i")_$(basename "$aar" .aar)" "$CLASSES"
  done <<< "$main_list"
  i=0
  while read -r aar; do   # AARs only on the test class path
    [ -n "$aar" ] || continue
    grep -qxF "$aar" <<< "$main_list" && continue
    i=$((i + 1)); unpack "$aar" "$(printf t%03d "$i")_$(basename "$aar" .aar)" "$TEST_CLASSES"
  done <<< "$test_list"
  echo "$stamp_value" > "$stamp1"
  echo "$stamp_value" > "$stamp2"
  echo "android-prep: unpacked $(ls "$AARS" | wc -l) AARs"
fi

# ---- 3: aapt ------------------------------------------------------------------------------------
res_args=()
pkgs=()
for d in "$AARS"/m*; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
done
# packages of the tree that import an R of their own
pkgs+=(com.payumoney.sdkui com.payumoney.graphics)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN" "$T/empty-sourcepath"
# app res first: aapt v1 gives the left-most -S precedence, the others are overlays
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FW" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN" \
  --custom-package "$APP_PKG" \
  ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"

echo "android-prep: R for $APP_PKG + $(tr ':' '\n' <<< "$extra" | grep -c .) library packages; $T/resources.ap_"
