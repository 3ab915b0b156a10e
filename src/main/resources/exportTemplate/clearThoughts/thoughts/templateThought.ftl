<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${(title!"")?html}</title>
<link rel="stylesheet" href="../res/style.css">
</head>
<body>
<h1>${(title!"")?html}</h1>
<#if specialContent??>
<table class="details">
<#list specialContent as detail>
<tr><th>${(detail.paramName!"")?html}</th><td>${(detail.paramValue!"")?html}</td></tr>
</#list>
</table>
</#if>
<div class="content">${content!""}</div>
<#if attachments??>
<h2>${(attachmentLabel!"")?html}</h2>
<ul class="attachments">
<#list attachments as attachment>
<li><a href="${attachment.url?html}">${attachment.filename?html}</a> (${attachment.size!""})</li>
</#list>
</ul>
</#if>
<#if tasks??>
<h2>${(ganttLabel!"")?html}</h2>
<table class="tasks">
<#list tasks as task>
<tr><td><a href="${task.url?html}">${task.title?html}</a></td><td>${task.startdate}</td><td>${task.enddate}</td></tr>
</#list>
</table>
</#if>
<p class="dates">${(createdLabel!"")?html}: ${createdValue!""} &nbsp; ${(modifiedLabel!"")?html}: ${modifiedValue!""}</p>
</body>
</html>
