#!/usr/bin/env bash
# Starts the app on this machine: makes two sample effects with ffmpeg, serves them with the effect
# server stand-in (stubs/effectserver) on a free local port, and opens the launcher under
# Robolectric, the host here, which prints the effects that it lists.
set -e
cd "$(dirname "$0")"
mvn -q test-compile
effects=target/sample-effects
for name in sparkle hearts; do
  mkdir -p $effects/$name
  ffmpeg -loglevel error -f lavfi -i testsrc=duration=2:size=360x640:rate=25 -pix_fmt yuv420p -y $effects/$name/output.mp4
  ffmpeg -loglevel error -f lavfi -i color=c=0x2DB21A:s=360x640 -vf drawbox=x=40:y=80:w=280:h=480:color=white:t=fill \
    -frames:v 1 -y $effects/$name/thumbnail.png
done
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java -cp target/classes effectserver.EffectServer $effects $port &
server=$!
trap 'kill $server' EXIT
mvn -q surefire:test -Dtest=StartApp -Deffects.url=http://127.0.0.1:$port/
