/*
 * Stand-in for the LINE SDK's data-binding mapper (the SDK is not served here); the SDK's screens
 * are not part of this app, so it maps no layouts.
 */
package com.linecorp.linesdk;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
