% makeSchema: a table(<class in lower case>,[id,<fields>...]) line per violetClass
run :-
    forall(violetClass(_, Name, Fields),
           ( downcase_atom(Name, Table),
             split_string(Fields, ";", " ", Split),
             exclude(==(""), Split, Columns),
             atomic_list_concat([id|Columns], ',', Text),
             format("table(~w,[~w]).~n", [Table, Text]) )).
