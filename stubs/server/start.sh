#!/usr/bin/env bash
# Starts the stand-in config and wallpaper host (FileServer.java) on 127.0.0.1:80 in the background,
# unless something already answers there, and waits until it does.
cd "$(dirname "$0")"
if ! (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
  nohup java FileServer.java 80 www > /tmp/stubs-file-server.log 2>&1 &
  for _ in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 1; done
fi
(exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null || { echo "stubs file server did not start" >&2; cat /tmp/stubs-file-server.log >&2; exit 1; }
