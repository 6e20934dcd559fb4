#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes the R classes with Debian's aapt:
# com.taltevel.cloudmap.R, test.example.com.mylibrary.R and the libraries' R from src/main/res.
set -euo pipefail
target=$1
framework=$2
unpack() { # AAR folder, classes destination
    find "$1" -name '*.aar' | sort | while read -r aar; do
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        fi
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && (mkdir -p "$2" && cd "$2" && jar xf "$j")
        done
        true
    done
}
unpack "$target/aars/main" "$target/classes"
[ -d "$target/aars/test" ] && unpack "$target/aars/test" "$target/test-classes"

res=(-S src/main/res)
packages=test.example.com.mylibrary
for dir in $(find "$target/aars/main" -name AndroidManifest.xml -printf '%h\n' | sort); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
    --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/app-res.apk"
