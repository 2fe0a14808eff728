package com.drabevan.module.chart.formatalgorithm

/** Smoke density, kept as shown, to two decimals. */
class SmokeValueFormatter(suffix: String) : AlgorithmValueFormatter(suffix, 1f, 2)
