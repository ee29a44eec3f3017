package com.ralvetec.client.fp.android.client.feature.utdid;

public class BsUtdid {
    /**
     * Fixed string value; nothing in this class reads or changes it.
     */
    private String utdidData = "NcYU4WL8bm6S4wu6yYUjKLy4RRRdJDIhxCBdk3CiNZThTrj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidyxyxyiNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA4YY6U";
}
