#!/bin/sh
# Runs one app in Robolectric through the shared launcher (start/, class com.talsara.start.Start).
# Usage: ./start.sh MODULE [activity|service|broadcast|push NAME] [-a ACTION] [-e KEY[:int|long|bool]=VALUE]... [--OPTION=VALUE]...
# e.g.   ./start.sh 003_aegis activity .ActivityLicense -e finish:int=1 --admin=yes --perm=yes --time=5
# push:  ./start.sh 002_com push [.push.ServiceFCM] -e subject=.. -e target=.. -e contents=.. -e type=.. -e background=..
#        (FCM message, data = the extras; legacy GCM: broadcast NAME -a com.google.android.c2dm.intent.RECEIVE -e ...)
# Options: see start/src/main/java/com/talsara/start/Start.java. MVN="mvn -o" runs Maven offline.
[ $# -ge 1 ] || { sed -n '3,7s/^# //p' "$0"; exit 2; }
dir=$(cd "$(dirname "$0")" && pwd); module=${1%/}; shift
args=""; for a in "$@"; do case $a in *[[:space:]]*) args="$args \"$a\"" ;; *) args="$args $a" ;; esac; done
case $module in # a module of this build: built with what it needs (start, stubs); else (a path) start must be installed
	/*) where="-f $module/pom.xml" ;;
	*) where="-f $dir/pom.xml -pl $module -am" ;;
esac
exec ${MVN:-mvn} -B -ntp $where test -Dtest=Start -DdependenciesToScan=com.talsara.aegis:start \
	-Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "-Dstart=${args# }"
