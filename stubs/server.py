#!/usr/bin/env python3
"""Stand-in for the app's PHP backend (the real one can't be had here).

Serves the endpoints of controls/ApiService on 127.0.0.1 at the port given (default 8080), with
answers computed from data.json beside this file and from the request. POST bodies are read as
the multipart forms that Retrofit sends. The licence server (profile.php) always refuses.
"""
import json
import os
import sys
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
users = []
app_ids = []


def form_fields(content_type, body):
    """The parts of a multipart/form-data body, by name."""
    message = BytesParser(policy=HTTP).parsebytes(
        b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
    fields = {}
    for part in message.iter_parts():
        name = part.get_param("name", header="content-disposition")
        if name:
            fields[name] = part.get_payload(decode=True).decode("utf-8")
    return fields


def question_list(fields):
    questions = DATA["questions"]
    if "setid" in fields:
        return [q for q in questions if q["category"] == fields["setid"].strip()]
    start, count = int(fields["id"]), int(fields["count"])
    ordered = sorted(questions, key=lambda q: int(q["questions_id"]))
    return [q for q in ordered if int(q["questions_id"]) >= start][:count]


def start(fields):
    if fields.get("name", "").strip() and fields.get("phone", "").strip():
        users.append({"name": fields["name"], "phone": fields["phone"], "appid": fields.get("appid")})
        return {"res": 1}
    return {"res": 0}


def appid(fields):
    app_ids.append(fields.get("appid"))
    return {"res": 1}


GETS = {
    "setlist.php": lambda: {"data": [{"category_id": str(s)} for s in DATA["sets"]]},
    "notice.php": lambda: {"data": DATA["notices"]},
}
POSTS = {
    "questionlist.php": lambda f: {"data": question_list(f)},
    "start.php": start,
    "profile.php": lambda f: {"res": 0},
    "appid.php": appid,
}


class Handler(BaseHTTPRequestHandler):
    def endpoint(self):
        return self.path.split("?")[0].strip("/")

    def reply(self, status, payload):
        body = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        handler = GETS.get(self.endpoint())
        if handler is None:
            return self.reply(404, {"error": "not found"})
        self.reply(200, handler())

    def do_POST(self):
        handler = POSTS.get(self.endpoint())
        if handler is None:
            return self.reply(404, {"error": "not found"})
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            fields = form_fields(self.headers.get("Content-Type", ""), body)
            self.reply(200, handler(fields))
        except (KeyError, ValueError) as error:
            self.reply(400, {"error": "bad request: %s" % error})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("backend stand-in on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()
