#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class paths and runs Debian's aapt to generate R
# and the resource package that Robolectric loads. Called by Maven (generate-sources).
set -euo pipefail
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
resdirs=() packages=()
unpack() { # $1: folder of .aar files, $2: class folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
            resdirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack "$target/aars/main" "$target/classes"
main_res=("${resdirs[@]}") main_packages=("${packages[@]}")
unpack "$target/aars/test" "$target/test-classes"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${main_res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${main_packages[*]}")"
