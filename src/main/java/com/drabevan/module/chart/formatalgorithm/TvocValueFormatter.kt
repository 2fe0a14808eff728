package com.drabevan.module.chart.formatalgorithm

/** TVOC in ppb, whole numbers. */
class TvocValueFormatter(suffix: String) : AlgorithmValueFormatter(suffix, 1f, 0)
