#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after dependency:copy-dependencies put the
# AARs in target/aars/<scope>/).  Needs: unzip, aapt (Debian), android-framework-res.
#  1. explode each AAR to target/aar/<name>/ and extract classes.jar + libs/*.jar
#     into target/classes (compile/runtime/provided scope) or target/test-classes (test scope)
#  2. aapt: R.java for the app package, every R package the code imports and every AAR package,
#     R2.java (ButterKnife's copy of R) beside the R of the packages that use it, and the resources apk
#  3. com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
APP_PKG="com.brimevex.mall"
# packages whose R the code imports (com.brinotia.rxcache and the activityrouter keep the R they ship)
EXTRA_APP_PKGS="com.brimevex.mall.app com.brimevex.mall.activity com.brinotia.imui com.brinotia.im
  com.brinotia.innotechchat com.evvetro.pictureviewer com.sylelix.videoplayer com.solrato.middleware
  com.solrato.middleware.shake com.solrato.core.location com.obvelia.base com.hyphenate.helpdesk"
R2_PKGS="com.brimevex.mall com.brimevex.mall.app com.brimevex.mall.activity com.brinotia.imui"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"

for tool in unzip aapt; do
  command -v "$tool" >/dev/null || { echo "missing '$tool' (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=()       # -S for every AAR that ships resources
pkgs=()           # package of every AAR manifest -> R class for each
for scope_dir in "$T"/aars/*/; do
  scope="$(basename "$scope_dir")"
  dest_classes="$T/classes"; [ "$scope" = test ] && dest_classes="$T/test-classes"
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"; d="$T/aar/$name"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$dest_classes" || [ $? -eq 1 ]; }  # 1: empty jar
    done
    [ "$scope" = test ] && continue
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      res_args+=(-S "$d/res"); pkgs+=("$p")                 # ships resources -> needs its R
    elif [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -acF "${p//.//}/R\$")" != 0 ]; then
      pkgs+=("$p")                                           # no res, but its code uses its R
    fi
  done
done

extra="$(printf '%s\n' $EXTRA_APP_PKGS "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)"
asset_args=(); [ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

# app res first = highest priority; AAR res are overlays
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

for p in $R2_PKGS; do
  d="$T/generated-sources/r/${p//.//}"
  sed -e 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF2
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF2
echo "android-res.sh: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files, $(ls "$T/aar" | wc -l) AARs, apk $(stat -c %s "$T/resources.ap_") bytes"
