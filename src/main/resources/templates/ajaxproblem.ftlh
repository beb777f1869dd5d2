<#list problemList as p>
<li><a href="/problem/detail/${p.cid?c}/${p.oid?c}">${p.title}</a> ${p.username!}</li>
</#list>
