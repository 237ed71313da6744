#!/usr/bin/env python3
"""Writes <out>/values/public.xml, which pins every resource that src/main/res defines to the id that
the first commit's R.java files give it, and declares the ids that layouts create with @+id."""
import os, re, sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src/main/res")
R_FILES = ["src/main/java/com/bratenor/scope/R.java", "src/main/java/com/obnolor/lib/R.java"]
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "string-array": "array", "integer-array": "array", "array": "array",
              "attr": "attr", "plurals": "plurals"}

ids = {}
for path in R_FILES:
    kind = None
    for line in open(os.path.join(ROOT, path), encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"public static (?:final )?int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2), 0)

defined, new_ids = set(), set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        if kind == "values":
            for el in ET.parse(path).getroot().iter():
                if el.tag == "item" and el.get("type"):
                    defined.add((el.get("type"), el.get("name")))
                elif el.tag in VALUE_TAGS and el.get("name") and not el.get("name").startswith("android:"):
                    defined.add((VALUE_TAGS[el.tag], el.get("name")))
            continue
        defined.add((kind, name.split(".")[0]))
        if name.endswith(".xml"):
            for m in re.finditer(r'"@\+id/(\w+)"', open(path, encoding="utf-8").read()):
                new_ids.add(m.group(1))
new_ids -= {n for k, n in defined if k == "id"}
defined |= {("id", n) for n in new_ids}

out = os.path.join(sys.argv[1], "values")
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for name in sorted(new_ids):
        f.write(f'    <item type="id" name="{name}"/>\n')
    for kind, name in sorted(defined):
        key = (kind, name.replace(".", "_"))
        if key in ids:
            f.write(f'    <public type="{kind}" name="{name}" id="0x{ids[key]:08x}"/>\n')
    f.write("</resources>\n")
