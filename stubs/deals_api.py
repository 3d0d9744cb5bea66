#!/usr/bin/env python3
"""Stand-in for the deals web API (rest_api/v2), which can't be reached from here.

Answers GET /rest_api/v2/ in the API's JSON shape, computed from deals.json beside this file:
filtered by category and forum ("all" matches any) and by search (every word in the title),
ordered by order (hot: temperature, new: submit time, discussed: comment count, all: as stored)
and cut to results_per_page. GET /images/NAME serves a plain placeholder PNG for each deal_image.

Usage: python3 stubs/deals_api.py PORT   (PORT 0 takes a free port; the port in use is printed)
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "deals.json")
FIELDS = ("title", "deal_image", "mobile_deal_link", "submit_time", "price", "hot_time", "temperature", "poster_name")
ORDERS = {
    "hot": (lambda d: float(d["temperature"]), True),
    "new": (lambda d: d["submit_time"], True),
    "discussed": (lambda d: d["comment_count"], True),
}


def select(deals, query):
    """The deals that the query asks for, in its order, at most results_per_page of them."""
    arg = lambda name, default: query.get(name, [default])[0]
    category, forum, order = arg("category", "all"), arg("forum", "all"), arg("order", "all")
    words = arg("search", "").lower().split()
    found = [d for d in deals
             if category in ("all", d["category"]) and forum in ("all", d["forum"])
             and all(w in d["title"].lower() for w in words)]
    if order in ORDERS:
        key, reverse = ORDERS[order]
        found.sort(key=key, reverse=reverse)
    return found, found[:int(arg("results_per_page", "5"))]


def placeholder_png(name, size=60):
    """A solid square whose colour follows the image's name."""
    rgb = bytes((zlib.crc32(name.encode()) >> shift) & 255 for shift in (16, 8, 0))
    rows = b"".join(b"\x00" + rgb * size for _ in range(size))
    chunk = lambda kind, data: (struct.pack(">I", len(data)) + kind + data
                                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.rstrip("/") == "/rest_api/v2":
            with open(DATA, encoding="utf-8") as f:
                deals = json.load(f)
            found, page = select(deals, parse_qs(url.query))
            base = "http://%s/images/" % self.headers.get("Host", "localhost")
            items = [dict({k: d.get(k) for k in FIELDS}, deal_image=base + d["deal_image"]) for d in page]
            self.send(200, "application/json", json.dumps(
                {"total_results": str(len(found)), "deals": {"items": items}}).encode("utf-8"))
        elif url.path.startswith("/images/"):
            self.send(200, "image/png", placeholder_png(url.path[len("/images/"):]))
        else:
            self.send(404, "text/plain", b"not found")

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
