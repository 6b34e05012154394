#!/usr/bin/env bash
# Builds the game, starts the backend stand-in on this machine, and runs the game against it in an
# 800x480 window; the stand-in stops when the game closes. Settings (environment, with defaults):
#   BACKEND_PORT  the stand-in's port on 127.0.0.1             (8765)
#   FB_ID         the sign-in stand-in's account id            (100001)
#   FB_NAME       its name                                      (Alex Player)
#   FB_FRIENDS    its friends, "id:name,id:name"                (100002:Sam Carter,100003:Kim Lee)
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
PORT="${BACKEND_PORT:-8765}"
java -cp "$CP" com.drarato.roulette.backend.BackendServer "$PORT" </dev/null &
SERVER=$!
trap 'kill "$SERVER" 2>/dev/null' EXIT
java -Droulette.backend="http://127.0.0.1:$PORT" \
     -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
     -Dfacebook.id="${FB_ID:-100001}" -Dfacebook.name="${FB_NAME:-Alex Player}" \
     -Dfacebook.friends="${FB_FRIENDS:-100002:Sam Carter,100003:Kim Lee}" \
     -cp "$CP" com.drarato.roulette.desktop.DesktopLauncher
