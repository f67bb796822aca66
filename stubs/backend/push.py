"""Stand-in for the operator's push console: publishes one message to the boxes over the MQTT broker
(MQTT 3.1.1, QoS 0), to every box ("androidbox") or to one box by its CAS serial number
("androidbox/<serial>"); part of the stand-in for the operator's backend, see server.py.

    python3 stubs/backend/push.py --port N [--device SERIAL] MESSAGE
"""
import argparse, socket


def packet(kind, body):
    size, length = len(body), b""
    while True:
        size, digit = size >> 7, size & 0x7F
        length += bytes([digit | (0x80 if size else 0)])
        if not size:
            return bytes([kind]) + length + body


def text(value):
    data = value.encode("utf-8")
    return len(data).to_bytes(2, "big") + data


def publish(port, topic, message, host="127.0.0.1"):
    with socket.create_connection((host, port), timeout=5) as sock:
        # CONNECT: protocol MQTT level 4, clean session, keep-alive 10 s, a client id of its own.
        sock.sendall(packet(0x10, text("MQTT") + bytes([4, 0x02, 0, 10]) + text("operator-push")))
        ack = sock.recv(4)
        if len(ack) < 4 or ack[0] != 0x20 or ack[3] != 0:
            raise OSError("the broker refused the connection")
        sock.sendall(packet(0x30, text(topic) + message.encode("utf-8")) + packet(0xE0, b""))


def main():
    parser = argparse.ArgumentParser(description="Publishes an operator message to the boxes")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, required=True, help="the broker's port")
    parser.add_argument("--device", help="CAS serial number of the one box to reach")
    parser.add_argument("message", help="the message, e.g. '{\"TYPE\": \"SYNC_CHANNELS\"}'")
    args = parser.parse_args()
    publish(args.port, "androidbox/" + args.device if args.device else "androidbox", args.message, args.host)


if __name__ == "__main__":
    main()
