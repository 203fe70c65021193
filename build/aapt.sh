#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1, puts their classes on the class paths (target/classes)
# and generates R (app and libraries) with Debian's aapt into target/generated-sources/r.
set -euo pipefail
aars=$1
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen"
res=()
packages=()
for aar in "$aars"/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res[@]}" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"
# src/main/java holds the app's own Manifest.java: drop every copy that aapt wrote
find "$gen" -name Manifest.java -delete
