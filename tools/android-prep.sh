#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after the AARs are copied to target/aars:
#  1. unpacks each AAR (and the pull-to-refresh apklib), jetifies dagger-android-support and materialedittext,
#     and puts their classes into a fresh target/classes (test AARs into target/test-classes), so that no class
#     of a file now left out stays there from an earlier build;
#  2. fixes the AAR resources that Debian's aapt v1 can't read;
#  3. compiles src/main/res with the AARs' res into the R classes of every R package and target/resources.ap_;
#  4. copies src/main/java, less the files listed in tools/left-out.txt, to target/app-src for kotlinc and javac.
set -euo pipefail
cd "$(dirname "$0")/.."

T=target
AARS=$T/aars
UNPACKED=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages that the project's code imports; the manifest's package is com.garratro.android.app.application
OWN_PACKAGES="android.svat.garratro.com.modulesplash com.garratro.android.module.card.activation.inapp
 com.garratro.android.module.fpe com.garratro.android.module.pfm com.garratro.android.module.phonebook
 com.garratro.android.pdk.presenter com.garratro.android.purchases.qr com.garvefen.sdk.module.barcode
 ru.garvefen.mobilebank.android ru.garvefen.mobilebanksdk ru.garvefen.module.accounts
 ru.garvefen.module.applications.fixed ru.garvefen.module.bank.alp ru.garvefen.module.cardless
 ru.garvefen.module.cards ru.garvefen.module.components ru.garvefen.module.fingerprint ru.garvefen.piechart"

mkdir -p $UNPACKED $T/test-classes

# 1. AARs and the apklib
for f in $AARS/*.aar $AARS/*.apklib; do
    name=$(basename "$f")
    dir=$UNPACKED/${name%.*}
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    out=$dir/classes
    if [ -f "$dir/classes.jar" ]; then
        if [[ "$name" == com.google.dagger.dagger-android-support-* || "$name" == com.rengwuxian.materialedittext.library-* ]]; then
            java -cp "$T/jetifier/*" tools/Jetify.java "$dir/classes.jar" "$dir/classes-androidx.jar"
            mv "$dir/classes-androidx.jar" "$dir/classes.jar"
        fi
        unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    # 2. resource fixes for aapt v1
    if [ -d "$dir/res" ]; then
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
            s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
            s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;
            s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
        ' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    touch "$dir/.done"
done
rm -rf $T/classes && mkdir -p $T/classes
for dir in $UNPACKED/*/; do
    [ -d "$dir/classes" ] || continue
    case "$(basename "$dir")" in
        androidx.test*|org.robolectric*) cp -r "$dir/classes/." $T/test-classes/ ;;
        *) cp -r "$dir/classes/." $T/classes/ ;;
    esac
done

# the apklib's sources are compiled with the app
PTR=$UNPACKED/com.github.chrisbanes.pulltorefresh.library-2.1.1
rm -rf $T/generated-sources/pulltorefresh && mkdir -p $T/generated-sources/pulltorefresh
cp -r $PTR/src/. $T/generated-sources/pulltorefresh/

# 3. resources
RES_DIRS=(-S src/main/res)
EXTRA=$(echo $OWN_PACKAGES | tr ' ' ':')
for dir in $UNPACKED/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_DIRS+=(-S "$dir/res")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
    fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_DIRS[@]}" "${ASSETS[@]}" \
    -I $FRAMEWORK --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_

# 4. the sources that compile
rm -rf $T/app-src && mkdir -p $T/app-src
(cd src/main/java && find . -type f | sed 's|^\./||' | sort \
    | grep -vxF -f <(grep -v '^#' ../../../tools/left-out.txt | sed '/^\s*$/d') \
    | tar -cf - -T -) | tar -C $T/app-src -xf -
