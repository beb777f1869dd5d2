<#assign ismember = 1>
<#include "problem.ftlh">
