<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${(createdLabel!"")?html}</title>
<link rel="stylesheet" href="res/style.css">
</head>
<body>
<h1>${(createdLabel!"")?html}</h1>
<table class="details">
<tr><th>${(exportDateLabel!"")?html}</th><td>${exportDate!""}</td></tr>
<tr><th>${(thoughtNumberLabel!"")?html}</th><td>${thoughtNumber!""}</td></tr>
<tr><th>${(attachmentLabel!"")?html}</th><td>${attachmentNumber!""} (${attachmentSize!""})</td></tr>
</table>
</body>
</html>
