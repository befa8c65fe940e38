#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): puts the AARs' classes on the class path and links the
# app's and the AARs' resources with Debian's aapt2 into target/resources.ap_ and R.java.
# Arguments: target directory, AAR directory, framework-res.apk.
set -e
T=$1; AARS=$2; FRAMEWORK=$3
rm -rf "$T/aar-x" "$T/res-c" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/res-c" "$T/classes" "$T/generated-sources/r"
LIBS=()
for a in "$AARS"/*.aar; do
    n=$(basename "$a" .aar)
    unzip -qo "$a" -d "$T/aar-x/$n"
    for j in "$T/aar-x/$n/classes.jar" "$T/aar-x/$n"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes" >/dev/null
    done
    if [ -d "$T/aar-x/$n/res" ]; then
        aapt2 compile --dir "$T/aar-x/$n/res" -o "$T/res-c/$n.zip"
        LIBS+=(-R "$T/res-c/$n.zip")
    fi
done
aapt2 compile --dir src/main/res -o "$T/res-c/app.zip"
# Pin every id that the first commit's androidx.recyclerview and androidx.lifecycle.runtime R classes hold.
awk '/class [a-z]+ /{t=$5} /static final int [a-zA-Z_]+ = [0-9]+;/{gsub(/;/,"",$7); if (t!="styleable") printf "com.ixvoro.grocery.list:%s/%s = 0x%x\n", t, $5, $7}' \
    src/main/java/androidx/recyclerview/R.java src/main/java/androidx/lifecycle/runtime/R.java > "$T/stable-ids.txt"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    --stable-ids "$T/stable-ids.txt" --java "$T/generated-sources/r" --custom-package com.ixvoro.grocery \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.drawerlayout:androidx.fragment:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.transition:androidx.viewpager2:com.google.android.gms.common:com.google.android.material:com.makeramen.roundedimageview \
    "${LIBS[@]}" "$T/res-c/app.zip" "${ASSETS[@]}" -o "$T/resources.ap_"
