package com.dalvafen.device;

import androidx.databinding.MergedDataBinderMapper;

/**
 * This module's data-binding mapper; the module binds no layouts of its own yet.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
