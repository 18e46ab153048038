<html>
<head><title>Channel 1</title></head>
<body>
<div id="player"></div>
<span id="vvToken" style="display:none">.m3u8?wmsAuthSign=a1b2c3</span>
<script>
var vvChunk = ["v","v","c","a","s","t","1"];
function streamUrl() {
return(["h","t","t","p","s",":","\/","\/","s","t","r","e","a","m","s",".","e","x","a","m","p","l","e","\/","l","i","v","e","\/"].join("") + vvChunk.join("") + document.getElementById("vvToken").innerHTML);
}
</script>
</body>
</html>
