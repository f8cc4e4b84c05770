#!/usr/bin/env bash
# Run by Maven in target/ (generate-sources): unpacks the AARs that copy-dependencies put in
# aars/, and makes R.java for the app and each library with resources, and resources.ap_ for
# Robolectric. No R for androidx.cardview: src/main/java/androidx/cardview/R.java is kept.
# $1 = the project's folder, $2 = the framework-res.apk to link against.
set -e
rm -rf aar generated-sources/r
mkdir -p aar generated-sources/r
res=()
pkgs=''
for a in aars/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "aar/$n"
  unzip -qo "$a" -d "aar/$n"
  if [ -d "aar/$n/res" ] && [ -n "$(ls -A "aar/$n/res")" ]; then
    res+=(-S "aar/$n/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -n 1)
    [ "$p" = androidx.cardview ] || pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" -S "$1/src/main/res" "${res[@]}" \
  -I "$2" -J generated-sources/r -F resources.ap_ --extra-packages "${pkgs#:}"
