#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aar, puts their classes on the class path
# (<build>/classes), and runs aapt once: every R class and the resource package Robolectric reads.
set -euo pipefail
B=${1:-target}
cd "$(dirname "$0")/.."
mkdir -p "$B/aar-x" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
res=(); pkgs=com.alnolia.base:com.alnolia.common
for aar in "$B"/aar/*.aar; do
  name=$(basename "$aar" .aar); x="$B/aar-x/$name"
  case "$name" in androidx.test.*) mkdir -p "$B/test-classes"; unzip -qo "$aar" classes.jar -d "$x" && unzip -qo "$x/classes.jar" -d "$B/test-classes"; continue;; esac
  if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$B/classes"
    for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"; done
  fi
  [ -d "$x/res" ] && res+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$pkgs"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(cd "$B" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.alnolia.bangtiao
P
