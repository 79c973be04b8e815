#!/usr/bin/env bash
# Run by the pom at generate-sources, after maven-dependency-plugin copied the AARs to target/aars/{main,test}.
#  1) AAR classes.jar (+ libs/*.jar) -> target/classes (main AARs) / target/test-classes (test-only AARs)
#  2) aapt: one resource apk + R.java for the app package, every library package and the extra packages
#  3) com/android/tools/test_config.properties, which Robolectric reads from the test class path
# Usage: android-res.sh <basedir> <app package> "<extra packages, space separated>"
set -euo pipefail; shopt -s nullglob
cd "$1"; APP_PKG="$2"; EXTRA_PKGS="${3:-}"
T=target; FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
pkgs=($EXTRA_PKGS); res=()
for a in $T/aars/*/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
for a in $T/aars/main/*.aar; do d="${a%.aar}"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for a in $T/aars/test/*.aar; do d="${a%.aar}"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $T/test-classes; done
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -S src/main/res -A src/main/assets "${res[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
P
