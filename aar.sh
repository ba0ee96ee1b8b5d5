#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, runs aapt over src/main/res and every AAR's res/,
# and writes Robolectric's test_config.properties.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=""; PKGS=""
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  out=$T/classes; case "$n" in androidx.test.*) out=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? -le 11 ]; fi  # 1, 11: empty jar or no META-INF
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"; PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
# R's ids are compiled into every class (ButterKnife's bindings too): when they change, rebuild all
old=$(md5sum $T/generated-sources/r/com/dalritro/blap/R.java 2>/dev/null || true)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
  ${PKGS:+--extra-packages ${PKGS#:}} $ASSETS -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
if [ "$old" != "$(md5sum $T/generated-sources/r/com/dalritro/blap/R.java)" ]; then
  rm -rf $T/classes/com/dalritro $T/generated-sources/butterknife $T/maven-status
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.dalritro.blap
EOT
