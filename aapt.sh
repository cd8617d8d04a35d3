#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied into target/aar (their
# classes into target/classes), then makes R.java and target/app.apk with aapt from src/main/res
# and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar-isi target/generated-sources/r
mkdir -p target/classes target/generated-sources/r target/aar-isi
res=() paket=()
for aar in target/aar/*.aar; do
  isi=target/aar-isi/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$isi"
  if [ -f "$isi/classes.jar" ]; then unzip -qo "$isi/classes.jar" -d target/classes; fi
  if [ -d "$isi/res" ]; then res+=(-S "$isi/res"); fi
  paket+=("$(grep -o 'package="[^"]*"' "$isi/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${paket[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.apk
