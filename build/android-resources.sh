#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and runs Debian's aapt: R.java for
# com.digiwin.dh.robam and the packed resources that Robolectric reads.
set -euo pipefail
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$t/aar-x/$n"
  mkdir -p "$d"
  (cd "$d" && jar xf "../../aars/$n.aar")
  case "$n" in
    monitor-*|espresso-idling-resource-*) out="$t/test-classes" ;;
    *) out="$t/classes" ;;
  esac
  if [ -f "$d/classes.jar" ]; then
    (cd "$out" && jar xf "../aar-x/$n/classes.jar" && rm -rf META-INF)
  fi
done
compat=$(ls -d "$t"/aar-x/support-compat-*)
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$compat/res" --extra-packages android.support.compat \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
