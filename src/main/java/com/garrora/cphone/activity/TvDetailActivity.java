package com.garrora.cphone.activity;

public class TvDetailActivity extends CBoxActivity {
}
