<#assign travel = true>
<#include "addproblem.ftlh">
