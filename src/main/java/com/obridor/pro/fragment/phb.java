package com.obridor.pro.fragment;

//排行榜页面，与周期表共用布局（zqbsmart、zqbrec）
public class phb extends zqb {
}
