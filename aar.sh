#!/usr/bin/env bash
# Unpacks the AARs listed by antrun in target/deps.properties into target/classes, links their and the
# app's resources with Debian's aapt into target/app.ap_ and compiles the R classes. The app's old
# classes go first, or kapt finds them and Dagger writes its sources only in part.
set -e
cd target
rm -rf classes/uz
mkdir -p classes gen aar
res=() pkgs=()
for aar in $(sed -n 's/^[^=]*\\:aar=//p' deps.properties); do
    dir=aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name 'values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        res+=(-S "$dir/res")
    fi
    [ -s "$dir/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_
javac -d classes $(find gen -name R.java)
