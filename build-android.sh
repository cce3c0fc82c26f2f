#!/usr/bin/env bash
# The Android steps Maven has no plugin for: unpacks the AARs that copy-dependencies put in
# target/aar/{main,test} and puts their classes on the class path (the tests' go to
# target/test-aar-classes, which surefire adds); then aapt makes R, for the app and the libraries'
# own packages, and target/resources.ap_, the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=()
packages=()
for scope in main test; do
    classes=classes
    if [ $scope = test ]; then classes=test-aar-classes; fi
    mkdir -p $classes
    for aar in aar/$scope/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $classes; fi
        done
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F resources.ap_
