<!DOCTYPE html>
<meta charset="utf-8">
<title>${cataloguename!"问题"}</title>
<#assign ismember = ismember!0>
<#if photo??><img src="${photo.url}" alt="${photo.title!}"></#if>
<h1>${cataloguename!"问题"}</h1>
<p><a href="/addproblem/${cid?c}">提问</a></p>
<ul><#include "ajaxproblem.ftlh"></ul>
<p>更多：<a href="/ajax/first/problem?cid=${cid?c}&ismember=${ismember}&pagenum=2">最新</a>
	<a href="/ajax/hot/problem?cid=${cid?c}&ismember=${ismember}&pagenum=1">最热</a></p>
