#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes on the class paths, and makes R for the app and every AAR with
# Debian's aapt, which also writes target/resources.ap_ for Robolectric.
set -euo pipefail
t=target
res=(-S src/main/res)
packages=()
for kind in main test; do
    classes=$t/classes
    [ $kind = test ] && classes=$t/test-classes
    mkdir -p $classes
    for aar in $t/aars/$kind/*.aar; do
        dir=$t/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d $classes; fi
        done
        if [ $kind = main ]; then
            if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
