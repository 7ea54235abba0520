#!/usr/bin/env python3
"""Stand-in for the app's content server (the real api.php can't be had).

Plain HTTP on 127.0.0.1: GET /api.php?type=... answers every call the app makes, computed from
videos.tsv beside this file and the settings below. It also serves the discover page (/fx.html) and
a download file per video (/video/<id>.mp4). Usage: python3 stubs/server/api.py [port]  (or STUB_PORT; default 8080)
"""
import csv, json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 6
TYPES = {"1": "电影", "2": "电视剧", "3": "动漫"}
SETTINGS = {
    "home_title": "精选",
    "fx_title": "发现",
    "fx_text": "我在用影视看视频，快来一起看！",
    "ant": {"home_switch": "ok", "home": "欢迎使用！本测试服务器的内容均为示例数据。",
            "player_switch": "ok", "player": "请勿相信视频中的任何广告。"},
}
with open(os.path.join(HERE, "videos.tsv"), encoding="utf-8") as f:
    FIELDS = ["id", "name", "pic", "remarks", "blurb", "type_id", "tag", "year", "weekday", "hits"]
    VIDEOS = [dict(zip(FIELDS, row)) for row in csv.reader(f, delimiter="\t") if row and not row[0].startswith("#")]
USERS = {}  # user -> (id, pass, qq)


def by_hits(videos):
    return sorted(videos, key=lambda v: -int(v["hits"]))


def of_type(type_id):
    return [v for v in VIDEOS if v["type_id"] == type_id]


def distinct(values):
    return list(dict.fromkeys(values))


class Api(BaseHTTPRequestHandler):
    def vod(self, v, *extra):
        out = {"vod_id": v["id"], "vod_name": v["name"], "vod_pic": self.base + v["pic"], "vod_remarks": v["remarks"]}
        out.update({"vod_" + k: v[k] for k in extra})
        return out

    def vods(self, videos, *extra):
        return [self.vod(v, *extra) for v in videos]

    def row(self, title, videos, layout, gridnum=0):
        return {"switch": "ok", "title": title, "icon": "", "layout": layout, "gridnum": gridnum, "list": self.vods(videos)}

    def sort(self, type_id):
        videos = by_hits(of_type(type_id))
        return {"type_id": type_id, "type_name": TYPES[type_id],
                "lun": self.vods(videos[:3]) if type_id != "3" else "no",
                "tj_list": self.vods(videos[:4]) if type_id != "2" else "no",
                "tj_title": "热门" + TYPES[type_id], "tj_icon": "",
                "type_extend": {"class": ",".join(distinct(v["tag"] for v in videos)),
                                "year": ",".join(sorted(distinct(v["year"] for v in videos), reverse=True))}}

    def answer(self, q):
        kind = q.get("type", "")
        if kind == "getHome":
            return {"home_title": SETTINGS["home_title"],
                    "home_lun": {"switch": "ok", "list": self.vods(by_hits(VIDEOS)[:5])},
                    "home_tja": self.row("热播榜", by_hits(VIDEOS)[:8], 0),
                    "home_tjb": self.row("最新电影", of_type("1")[-6:], 1, 3),
                    "home_tjc": self.row("好看的剧", of_type("2")[:4], 1, 2)}
        if kind == "getsort":
            return {"list": [self.sort(t) for t in TYPES]}
        if kind == "getvod":
            videos = [v for v in of_type(q.get("type_id")) if q.get("tag", "全部") in ("全部", v["tag"])
                      and q.get("year", "全部") in ("全部", v["year"])]
            start = (int(q.get("page", "1")) - 1) * PAGE_SIZE
            return {"list": self.vods(videos[start:start + PAGE_SIZE])}
        if kind == "getWeekVod":
            return {"visible": "ok", "list": self.vods(v for v in VIDEOS if v["weekday"] == q.get("wekid"))}
        if kind == "getPhb":
            return {"visible": "ok", "data": [{"type_name": TYPES[t], "list": self.vods(by_hits(of_type(t)), "hits", "blurb")}
                                              for t in TYPES]}
        if kind == "getFx":
            return {"visible": "ok", "title": SETTINGS["fx_title"], "link": self.base + "fx.html"}
        if kind == "getFxText":
            return SETTINGS["fx_text"] + " " + self.base
        if kind == "getAnt":
            return SETTINGS["ant"]
        if kind == "reguser":
            user = q.get("user", "")
            if user in USERS:
                return "用户已存在"
            USERS[user] = (str(len(USERS) + 1), q.get("pass", ""), q.get("qq", ""))
            return "注册成功"
        if kind == "login":
            user = USERS.get(q.get("user", ""))
            if user is None:
                return "用户不存在"
            if user[1] != q.get("pass"):
                return "密码错误"
            return {"id": user[0], "name": "用户" + user[0], "user_qq": user[2],
                    "user_email": user[2] + "@qq.com", "user_portrait": ""}
        return None

    def log_message(self, *args):
        pass

    def do_GET(self):
        self.base = "http://%s/" % self.headers.get("Host", "127.0.0.1")
        url = urlparse(self.path)
        body, kind = None, "application/json; charset=utf-8"
        if url.path == "/api.php":
            body = self.answer({k: v[0] for k, v in parse_qs(url.query).items()})
            if isinstance(body, str):
                kind = "text/plain; charset=utf-8"
            elif body is not None:
                body = json.dumps(body, ensure_ascii=False)
        elif url.path == "/fx.html":
            items = "".join("<li>%s（热度 %s）</li>" % (v["name"], v["hits"]) for v in by_hits(VIDEOS)[:10])
            body, kind = "<html><body><h2>发现好片</h2><ol>%s</ol></body></html>" % items, "text/html; charset=utf-8"
        elif url.path.startswith("/video/"):
            video = next((v for v in VIDEOS if url.path == "/video/%s.mp4" % v["id"]), None)
            if video:
                body, kind = (video["name"] + "\n") * 20000, "video/mp4"
        data = (body or "not found").encode("utf-8")
        self.send_response(200 if body is not None else 404)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("STUB_PORT", "8080"))
    print("content server stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Api).serve_forever()
