<html><head><title>News Two</title></head><body>
<div id="player"></div>
<script>
var player = new Clappr.Player({
    source: "https://streams.example/live/one/index.m3u8",
    parentId: "#player"
});
</script>
</body></html>
