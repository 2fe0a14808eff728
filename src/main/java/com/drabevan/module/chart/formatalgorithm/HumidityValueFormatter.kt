package com.drabevan.module.chart.formatalgorithm

/** Relative humidity, kept in hundredths of a percent. */
class HumidityValueFormatter(suffix: String) : AlgorithmValueFormatter(suffix, 100f, 1)
